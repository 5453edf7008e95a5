/*
 * Wraps a delegate Function so that plain method calls become encoded requests: each method builds
 * a SparseArray with the member id, the expected result type and, for the two setters, an argument
 * at key 0, then passes it to the delegate and casts the reply. dispatch works the other way. It
 * decodes such an array and calls the matching method on this instance, which encodes the call
 * again and forwards it to the same delegate. getChildren wraps every returned child in its own
 * invoker, so invokers form a tree.
 */
package com.bytedance.sdk.openadsdk.plugin.proxy;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.sdk.commonsdk.biz.proguard.valueset.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.adapter.FunctionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Calls are encoded as SparseArrays: key -99999987 holds the member id,
 * key -99999985 the expected result type and key 0 the argument.
 */
public class PluginInvoker implements Function {

  private Function<SparseArray<Object>, Object> function;

  public PluginInvoker(Function<SparseArray<Object>, Object> delegate) {
    // A null delegate falls back to ValueSetBuilder.DEFAULT_FUNCTION, so a null argument still
    // leaves a function for every call to go through.
    function = ValueSetBuilder.DEFAULT_FUNCTION;

    if (delegate == null) {
      delegate = function;
    }

    this.function = delegate;
  }

  @Override
  public Object apply(final Object args) {
    // Input other than a SparseArray fails this cast with ClassCastException; null passes the cast
    // and dispatch returns null.
    return dispatch((SparseArray) args);
  }

  public String getName() {
    final SparseArray<Object> args = new SparseArray<>(2);
    args.put(-99999987, 241104);
    args.put(-99999985, String.class);
    return (String) function.apply(args);
  }

  public boolean isEnabled() {
    final SparseArray<Object> args = new SparseArray<>(2);
    args.put(-99999987, 241107);
    args.put(-99999985, boolean.class);
    // The reply is unboxed to boolean, so a null result from the delegate throws
    // NullPointerException; isVisible and isActive behave the same way.
    return (Boolean) function.apply(args);
  }

  public List<PluginInvoker> getChildren() {
    final SparseArray<Object> args = new SparseArray<>(2);
    args.put(-99999987, 241108);
    args.put(-99999985, List.class);

    List<Object> children;

    // A null list from the delegate counts as no children, so the result is an empty list rather
    // than null.
    if ((children = (List<Object>) function.apply(args)) == null) {
      children = new ArrayList<>(0);
    }

    final List<PluginInvoker> invokers = new ArrayList<>();
    for (final Object child : children) {
      // Each raw child is adapted to a Function and given its own invoker, so calls on the result
      // go to that child rather than to this delegate.
      invokers.add(new PluginInvoker(FunctionAdapter.asFunction(child)));
    }

    return invokers;
  }

  public boolean isVisible() {
    final SparseArray<Object> args = new SparseArray<>(2);
    args.put(-99999987, 241105);
    args.put(-99999985, boolean.class);
    return (Boolean) function.apply(args);
  }

  public String getTag() {
    final SparseArray<Object> args = new SparseArray<>(2);
    args.put(-99999987, 241103);
    args.put(-99999985, String.class);
    return (String) function.apply(args);
  }

  public boolean isActive() {
    final SparseArray<Object> args = new SparseArray<>(2);
    args.put(-99999987, 241106);
    args.put(-99999985, boolean.class);
    return (Boolean) function.apply(args);
  }

  public void addChild(final PluginInvoker child) {
    final SparseArray<Object> args = new SparseArray<>(3);
    args.put(0, child);
    args.put(-99999987, 241101);
    args.put(-99999985, Void.class);
    function.apply(args);
  }

  public void setVisible(final boolean visible) {
    final SparseArray<Object> args = new SparseArray<>(3);
    args.put(0, visible);
    args.put(-99999987, 241102);
    args.put(-99999985, Void.class);
    function.apply(args);
  }

  public Object dispatch(final SparseArray<Object> in) {
    if (in == null) {
      return null;
    }
    final PluginValueSet vs = ValueSetBuilder.wrap(in).build();
    final int method = vs.intValue(-99999987);
    // The expected type is read here but plays no part in choosing the branch.
    vs.objectValue(-99999985, Class.class);

    // member id -99999986 asks for an empty value set
    if (method != -99999986) {
      switch (method) {
        case 241101: {
          // The incoming Function is wrapped in a new invoker first, so the delegate receives a
          // PluginInvoker at key 0, which is what addChild always sends.
          PluginInvoker.this.addChild(
              new PluginInvoker(vs.objectValue(0, Function.class)));
          break;
        }
        case 241102: {
          PluginInvoker.this.setVisible(vs.booleanValue(0));
          break;
        }
        case 241103: {
          return PluginInvoker.this.getTag();
        }
        case 241104: {
          return PluginInvoker.this.getName();
        }
        case 241105: {
          return PluginInvoker.this.isVisible();
        }
        case 241106: {
          return PluginInvoker.this.isActive();
        }
        case 241107: {
          return PluginInvoker.this.isEnabled();
        }
        case 241108: {
          return PluginInvoker.this.getChildren();
        }
        default: {
          break;
        }
      }
      // The setter branches and unknown member ids both end here with null; only the getter
      // branches return a value.
      return null;
    }

    return new SparseArray<>();
  }
}
