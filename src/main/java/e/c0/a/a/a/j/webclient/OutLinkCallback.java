/*
 * Receives the undecoded URL of a link whose decoded form contains needoutlink=1, as routed by
 * both clients.
 */
package e.c0.a.a.a.j.webclient;

public interface OutLinkCallback {
    void onOutLinkCallBack(String url);
}
