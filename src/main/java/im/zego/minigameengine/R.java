package im.zego.minigameengine;

public final class R {
    private R() {
    }
}
