// Stand-in for Luban (top.zibin:Luban, not served by the registry here): only the members this app calls.
package top.zibin.luban;

/** Whether the image at path should be compressed. */
public interface CompressionPredicate {
    boolean apply(String path);
}
