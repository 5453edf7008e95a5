/*
 * Locates and edits the End of Central Directory record of a ZIP archive, and deflates entry data.
 * findEocd() reads the tail of a ZipSource, findEocdOffset() scans it backwards for the record,
 * and the caller gets a little-endian slice starting at the record plus its absolute file offset.
 * The read and write helpers take offsets relative to that slice's position and refuse buffers in
 * big-endian order. The write helpers also reject values outside their unsigned range.
 */
package com.netease.htprotect.zip;

import android.util.Pair;

import com.netease.htprotect.apk.data.ZipSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public abstract class ZipUtils {

    private ZipUtils() {}

    public static final class DeflateResult {
        public final int uncompressedSize;
        public final long crc32;
        public final byte[] compressed;

        public DeflateResult(int uncompressedSize, long crc32, byte[] compressed) {
            this.uncompressedSize = uncompressedSize;
            this.crc32 = crc32;
            this.compressed = compressed;
        }
    }

    public static final short COMPRESSION_STORED = 0;
    public static final short COMPRESSION_DEFLATED = 8;

    public static final short VERSION_DEFLATE = 8;

    /**
     * Fixed part of the EOCD record; a comment of up to 65535 bytes follows it.
     */
    private static final int EOCD_MIN_SIZE = 22;

    private static final int EOCD_SIGNATURE = 0x06054b50;

    /**
     * Field offsets within the EOCD: total entry count at 10, central directory size at 12, its
     * start offset at 16, and comment length at 20.
     */
    private static final int ENTRY_COUNT_OFFSET = 10;

    private static final int CD_SIZE_OFFSET = 12;

    private static final int COMMENT_LENGTH_OFFSET = 20;

    private static final int CD_OFFSET_OFFSET = 16;
    public static final short FLAG_UTF8 = 0x800;

    private static final int MAX_UINT16 = 0xffff;

    public static int readUint16(ByteBuffer buffer, int offset) {
        // Masking turns the signed short into 0..65535, so a stored 0xFFFF reads as 65535 instead
        // of -1.
        return buffer.getShort(offset) & 0xffff;
    }

    public static long readCdSize(ByteBuffer eocdBuffer) {
        checkLittleEndian(eocdBuffer);
        return readUint32At(eocdBuffer, eocdBuffer.position() + CD_SIZE_OFFSET);
    }

    public static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("");
        }
    }

    public static int readEntryCount(ByteBuffer eocdBuffer) {
        checkLittleEndian(eocdBuffer);
        return readUint16(eocdBuffer, eocdBuffer.position() + ENTRY_COUNT_OFFSET);
    }

    public static long readUint32(ByteBuffer buffer) {
        return buffer.getInt() & 0xffffffffL;
    }

    // Scans backwards for an EOCD record whose comment length reaches exactly to the end of the buffer.
    private static int findEocdOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int capacity = buffer.capacity();
        if (capacity < EOCD_MIN_SIZE) {
            return -1;
        }

        // Each step moves the cursor one byte back and asks for a comment exactly step bytes long:
        // with capacity 30, step 0 tests offset 8 for an empty comment, and step 8 tests offset 0
        // for an 8-byte comment.
        int start = capacity - EOCD_MIN_SIZE;
        // Capped at 65535 because the comment length field cannot express a longer comment.
        int maxStart = Math.min(start, MAX_UINT16);

        for (int step = 0; step <= maxStart; step++) {
            int cursor = start - step;

            if (buffer.getInt(cursor) == EOCD_SIGNATURE) {
                if (readUint16(buffer, cursor + COMMENT_LENGTH_OFFSET) == step) {
                    return cursor;
                }
            }
        }
        return -1;
    }

    private static int readNextUint16(ByteBuffer buffer) {
        return buffer.getShort() & 0xffff;
    }

    // Consumes the remaining bytes and returns their size, CRC32 and raw deflate output.
    private static DeflateResult deflateWithCrc(ByteBuffer input) {
        int length = input.remaining();

        byte[] rawData;
        int offset;

        // The backing array is read in place and the position is moved to the limit, so the input
        // ends up consumed just as in the copying branch.
        if (input.hasArray()) {
            rawData = input.array();
            offset = input.arrayOffset() + input.position();
            ((Buffer) input).position(input.limit());
        } else {
            rawData = new byte[length];
            input.get(rawData);
            offset = 0;
        }

        CRC32 crc32 = new CRC32();
        crc32.update(rawData, offset, length);
        long crc = crc32.getValue();

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // nowrap true emits raw deflate data with no zlib header or checksum, the form ZIP entries
        // store.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);

        deflater.setInput(rawData, offset, length);
        deflater.finish();

        byte[] buffer = new byte[64 * 1024];
        // After finish(), deflate() is called until the whole input is drained; each call writes
        // at most 64 KiB of output.
        while (!deflater.finished()) {
            int read = deflater.deflate(buffer);
            output.write(buffer, 0, read);
        }

        return new DeflateResult(length, crc, output.toByteArray());
    }

    public static long readCdOffset(ByteBuffer eocdBuffer) {
        checkLittleEndian(eocdBuffer);
        return readUint32At(eocdBuffer, eocdBuffer.position() + CD_OFFSET_OFFSET);
    }

    public static void writeUint16(ByteBuffer buffer, int value) {
        if (value < 0 || value > 0xFFFF) {
            throw new IllegalArgumentException("uint16 value of out range: " + value);
        }
        buffer.putShort((short) value);
    }

    public static long readUint32At(ByteBuffer buffer, int cursor) {
        return buffer.getInt(cursor) & 0xffffffffL;
    }

    // Tries an EOCD without comment first, then allows the largest possible comment.
    public static Pair findEocd(ZipSource zipSource) throws IOException {
        if (zipSource.size() < EOCD_MIN_SIZE) {
            return null;
        }

        // The first pass reads just 22 bytes, enough for an archive with no comment; only if that
        // fails are up to 65535 + 22 bytes read.
        Pair result = findEocdInRange(zipSource, 0);
        if (result != null) {
            return result;
        }
        return findEocdInRange(zipSource, 65535);
    }

    private static void writeCdOffset(ByteBuffer eocdBuffer, long newCdOffset) {
        checkLittleEndian(eocdBuffer);
        writeUint32At(eocdBuffer, eocdBuffer.position() + CD_OFFSET_OFFSET, newCdOffset);
    }

    private static Pair findEocdInRange(ZipSource zipSource, int maxCommentSize) throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
        }

        long totalSize = zipSource.size();

        if (totalSize < EOCD_MIN_SIZE) {
            return null;
        }

        // The cast is safe because the result is at most 65535; for a 100-byte source and
        // maxCommentSize 65535 this gives 78, so the whole 100 bytes are read from offset 0.
        int scanLength = (int) Math.min(maxCommentSize, totalSize - EOCD_MIN_SIZE);

        int bufferSize = EOCD_MIN_SIZE + scanLength;
        long bufferStart = totalSize - bufferSize;
        ByteBuffer scanBuffer = zipSource.read(bufferStart, bufferSize);
        scanBuffer.order(ByteOrder.LITTLE_ENDIAN);

        int eocdRelativeOffset = findEocdOffset(scanBuffer);
        if (eocdRelativeOffset == -1) {
            return null;
        }

        ((Buffer) scanBuffer).position(eocdRelativeOffset);
        // The slice starts at the record, so EOCD field readers add offsets to position 0; slice()
        // does not keep the byte order, so order() is called again.
        ByteBuffer eocdBuffer = scanBuffer.slice();
        eocdBuffer.order(ByteOrder.LITTLE_ENDIAN);

        long eocdAbsoluteOffset = bufferStart + eocdRelativeOffset;
        return new Pair<>(eocdBuffer, eocdAbsoluteOffset);
    }

    public static void writeUint16At(ByteBuffer buffer, int offset, int value) {
        if (value < 0 || value > 65535) {
            throw new IllegalArgumentException("");
        }
        buffer.putShort(offset, (short) value);
    }

    public static void writeUint32At(ByteBuffer buffer, int offset, long value) {
        // The range check lets the cast keep the unsigned bit pattern; for example, 0xFFFFFFFF is
        // stored as int -1.
        if (value < 0 || value > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("uint32 value of out range: " + value);
        }
        buffer.putInt(offset, (int) value);
    }

    public static void writeUint32(ByteBuffer buffer, long value) {
        if (value < 0 || value > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("uint32 value of out range: " + value);
        }
        buffer.putInt((int) value);
    }
}
