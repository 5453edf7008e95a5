/*
 * Holds one typed value as a protobuf message: a DataType plus at most one of six payload fields
 * (an integer, a double, a string, or a list of any of these). The full constructor enforces the
 * one-payload rule, and each Builder payload setter clears the other five so that build() passes
 * the check. ProtoAdapter_ExtField writes tags 1 to 7 in order and then the preserved unknown
 * bytes; it decodes through the Builder, so a payload tag later on the wire replaces an earlier
 * one. Instances are immutable, can be sent as a Parcelable through CREATOR, and cache their hash
 * code.
 */
package com.milavex.sdk.base.models.rtb;

import android.os.Parcelable;

import com.squareup.wire.internal.Internal;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import okio.ByteString;

import java.io.IOException;

public final class ExtField extends AndroidMessage<ExtField, ExtField.Builder> {
  /**
   * ADAPTER must stay declared above CREATOR, because static fields initialise in order and
   * CREATOR is built from ADAPTER; swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<ExtField> ADAPTER = new ProtoAdapter_ExtField();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<ExtField> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Neither the constructors nor decode substitute these defaults, so an absent field stays null
   * on the message; the one exception is the Builder's own starting int_val of 0L.
   */
  public static final DataType DEFAULT_DATA_TYPE = DataType.TYPE_UNKNOWN;

  public static final Long DEFAULT_INT_VAL = 0L;

  public static final Double DEFAULT_DOUBLE_VAL = 0D;

  public static final String DEFAULT_STRING_VAL = "";

  /**
   * data_type is outside the one-payload check, so it may be set alongside any payload or left
   * null.
   */
  @WireField(tag = 1, adapter = "com.milavex.sdk.base.models.rtb.DataType#ADAPTER")
  public final DataType data_type;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
  public final Long int_val;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
  public final Double double_val;

  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String string_val;

  @WireField(tag = 5, adapter = "com.milavex.sdk.base.models.rtb.IntList#ADAPTER")
  public final IntList int_list;

  @WireField(tag = 6, adapter = "com.milavex.sdk.base.models.rtb.DoubleList#ADAPTER")
  public final DoubleList double_list;

  @WireField(tag = 7, adapter = "com.milavex.sdk.base.models.rtb.StringList#ADAPTER")
  public final StringList string_list;

  /**
   * Leaves the other five payloads null, so the check always passes here; passing a null int_val
   * gives a field with no payload at all.
   */
  public ExtField(DataType data_type, Long int_val) {
    this(data_type, int_val, null, null, null, null, null, ByteString.EMPTY);
  }

  public ExtField(DataType data_type, Long int_val, Double double_val, String string_val, IntList int_list, DoubleList double_list, StringList string_list) {
    this(data_type, int_val, double_val, string_val, int_list, double_list, string_list, ByteString.EMPTY);
  }

  public ExtField(DataType data_type, Long int_val, Double double_val, String string_val, IntList int_list, DoubleList double_list, StringList string_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Only the six payloads are counted, and data_type is not. For example, int_val 5 together
    // with string_val "a" counts 2 and throws, while a message with no payload counts 0 and is
    // accepted.
    if (Internal.countNonNull(int_val, double_val, string_val, int_list, double_list, string_list) > 1) {
      throw new IllegalArgumentException("at most one of int_val, double_val, string_val, int_list, double_list, string_list may be non-null");
    }
    this.data_type = data_type;
    this.int_val = int_val;
    this.double_val = double_val;
    this.string_val = string_val;
    this.int_list = int_list;
    this.double_list = double_list;
    this.string_list = string_list;
  }

  @Override
  public Builder newBuilder() {
    // Fields are assigned directly rather than through the setters, because each setter nulls the
    // other payloads; calling the setters in this order would leave only string_list. This
    // assignment also overwrites the Builder's starting int_val of 0L with this message's value,
    // which may be null.
    Builder builder = new Builder();
    builder.data_type = data_type;
    builder.int_val = int_val;
    builder.double_val = double_val;
    builder.string_val = string_val;
    builder.int_list = int_list;
    builder.double_list = double_list;
    builder.string_list = string_list;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExtField)) return false;
    ExtField o = (ExtField) other;
    // Unknown bytes count toward equality, so two messages whose known fields are equal but whose
    // unknown fields differ are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(this.data_type, o.data_type)
        && Internal.equals(this.int_val, o.int_val)
        && Internal.equals(this.double_val, o.double_val)
        && Internal.equals(this.string_val, o.string_val)
        && Internal.equals(this.int_list, o.int_list)
        && Internal.equals(this.double_list, o.double_list)
        && Internal.equals(this.string_list, o.string_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed", so a
    // hash that really works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (data_type != null ? data_type.hashCode() : 0);
      result = result * 37 + (int_val != null ? int_val.hashCode() : 0);
      result = result * 37 + (double_val != null ? double_val.hashCode() : 0);
      result = result * 37 + (string_val != null ? string_val.hashCode() : 0);
      result = result * 37 + (int_list != null ? int_list.hashCode() : 0);
      result = result * 37 + (double_list != null ? double_list.hashCode() : 0);
      result = result * 37 + (string_list != null ? string_list.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (data_type != null) builder.append(", data_type=").append(data_type);
    if (int_val != null) builder.append(", int_val=").append(int_val);
    if (double_val != null) builder.append(", double_val=").append(double_val);
    if (string_val != null) builder.append(", string_val=").append(string_val);
    if (int_list != null) builder.append(", int_list=").append(int_list);
    if (double_list != null) builder.append(", double_list=").append(double_list);
    if (string_list != null) builder.append(", string_list=").append(string_list);
    // The replace swaps the leading ", " of the first field for the class prefix. For example,
    // int_val 5 alone gives "ExtField{int_val=5}". With no fields set, the buffer is empty,
    // replace clamps its end to length 0, and the result is "ExtField{}".
    return builder.replace(0, 2, "ExtField{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ExtField, Builder> {
    public DataType data_type;

    public Long int_val = 0L;

    public Double double_val;

    /**
     * This starts as null, so a fresh Builder holds only the int_val default of 0L as its payload.
     * Calling build() before any payload setter yields a field holding int_val 0.
     */
    public String string_val;

    public IntList int_list;

    public DoubleList double_list;

    public StringList string_list;

    public Builder() {
    }

    /**
     * Setting data_type never touches the payload fields.
     */
    public Builder data_type(DataType data_type) {
      this.data_type = data_type;
      return this;
    }

    /**
     * Each payload setter nulls the other five, so the last setter called wins. For example,
     * int_val(7).string_val("x") leaves only string_val. Passing null removes the payload
     * entirely.
     */
    public Builder int_val(Long int_val) {
      this.int_val = int_val;
      this.double_val = null;
      this.string_val = null;
      this.int_list = null;
      this.double_list = null;
      this.string_list = null;
      return this;
    }

    public Builder double_val(Double double_val) {
      this.double_val = double_val;
      this.int_val = null;
      this.string_val = null;
      this.int_list = null;
      this.double_list = null;
      this.string_list = null;
      return this;
    }

    public Builder string_val(String string_val) {
      this.string_val = string_val;
      this.int_val = null;
      this.double_val = null;
      this.int_list = null;
      this.double_list = null;
      this.string_list = null;
      return this;
    }

    public Builder int_list(IntList int_list) {
      this.int_list = int_list;
      this.int_val = null;
      this.double_val = null;
      this.string_val = null;
      this.double_list = null;
      this.string_list = null;
      return this;
    }

    public Builder double_list(DoubleList double_list) {
      this.double_list = double_list;
      this.int_val = null;
      this.double_val = null;
      this.string_val = null;
      this.int_list = null;
      this.string_list = null;
      return this;
    }

    public Builder string_list(StringList string_list) {
      this.string_list = string_list;
      this.int_val = null;
      this.double_val = null;
      this.string_val = null;
      this.int_list = null;
      this.double_list = null;
      return this;
    }

    @Override
    public ExtField build() {
      // Setting the public fields directly skips the clearing done by the setters. For example,
      // assigning builder.double_val = 1.0 on a fresh Builder still leaves int_val at 0L, so the
      // count is 2 and this call throws IllegalArgumentException.
      return new ExtField(data_type, int_val, double_val, string_val, int_list, double_list, string_list, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_ExtField extends ProtoAdapter<ExtField> {
    public ProtoAdapter_ExtField() {
      super(FieldEncoding.LENGTH_DELIMITED, ExtField.class);
    }

    @Override
    public int encodedSize(ExtField value) {
      // The size must match exactly what encode writes. A null field adds nothing, and the unknown
      // bytes add their raw length.
      return DataType.ADAPTER.encodedSizeWithTag(1, value.data_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.int_val)
          + ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.double_val)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.string_val)
          + IntList.ADAPTER.encodedSizeWithTag(5, value.int_list)
          + DoubleList.ADAPTER.encodedSizeWithTag(6, value.double_list)
          + StringList.ADAPTER.encodedSizeWithTag(7, value.string_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExtField value) throws IOException {
      DataType.ADAPTER.encodeWithTag(writer, 1, value.data_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.int_val);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.double_val);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.string_val);
      IntList.ADAPTER.encodeWithTag(writer, 5, value.int_list);
      DoubleList.ADAPTER.encodeWithTag(writer, 6, value.double_list);
      StringList.ADAPTER.encodeWithTag(writer, 7, value.string_list);
      // Unknown bytes are appended after the known tags, so fields read from the wire but not
      // modelled here survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExtField decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage once the loop has consumed
      // every tag of this nested message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.data_type(DataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A DataType number with no matching constant is kept as a varint unknown field
              // under tag 1 rather than failing the decode; data_type itself stays null, and
              // re-encoding writes the number back out from the unknown bytes.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Decoding goes through the payload setters, so if tag 2 is followed by tag 4 the result
          // holds only string_val. If no payload tag appears, int_val keeps the Builder's starting
          // 0L.
          case 2: builder.int_val(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.double_val(ProtoAdapter.DOUBLE.decode(reader)); break;
          case 4: builder.string_val(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.int_list(IntList.ADAPTER.decode(reader)); break;
          case 6: builder.double_list(DoubleList.ADAPTER.decode(reader)); break;
          case 7: builder.string_list(StringList.ADAPTER.decode(reader)); break;
          default: {
            // For an unrecognised tag, the wire type is peeked first so that the matching raw
            // adapter can consume exactly that field's bytes before they are stored as unknown.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ExtField redact(ExtField value) {
      // Starting from newBuilder keeps the single payload as it is. Only the nested lists are
      // redacted and unknown fields are dropped; data_type and the scalar payloads pass through
      // unchanged.
      Builder builder = value.newBuilder();
      if (builder.int_list != null) builder.int_list = IntList.ADAPTER.redact(builder.int_list);
      if (builder.double_list != null) builder.double_list = DoubleList.ADAPTER.redact(builder.double_list);
      if (builder.string_list != null) builder.string_list = StringList.ADAPTER.redact(builder.string_list);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
