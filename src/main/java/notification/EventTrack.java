/*
 * Lists the tracks events can be routed on, each tied to a fixed opaque key string. EventCenter
 * uses the enum constant itself as its map key, so the string only shows up in diagnostics, such
 * as the warning logged when a track has no subscribers. Adding a constant needs only a new key;
 * no other table has to be updated.
 */
package notification;

public enum EventTrack {
    CocosActivity("8e214af25de6329a8646dfd6d8ed1937"),
    ShuShuEvent("4729ef88ba77dfea7837e46a68a29817"),
    CyreLio("5dcece5d573fb1e961c33f2e35dc203d"),
    DSNFBCrashlytics("dd7d6f01406765f00451fd11e7b9d4a3"),
    FirebaseEvent("5f65077a15d2156b78f13b3e4bf4cd3e"),
    FBPerformance("19eb1197eadd15159e8613ddbd1c6080"),
    BuglyEvent("3036c1d341ca7f5d913501399b01e0d8"),
    AdjustEvent("47f84191be8ad2954cc3be0f5975691b"),
    BytePlusEvent("6fbdbdb97015783ad969ffe37b7cba1f"),
    GPIRef("7989f179705473c8c238a4b75ae4e8f9"),
    TikTok("8e30e6af15cea8e603e029acc0ac28cd"),
    AppLuck("4557d06b5242f3fc7329a633355450a4"),
    LocalNotification("19429532c6227579e6dc5aa2b2d1e279"),


    GooglePlayCore("8ae7c6c17cdf1b2fdf9ead10c55e90c8"),
    GPGames("e3360ea375f7626a41962bf1e9194d9c"),
    Facebook_Logger("8c7e5de5c92d82a951dfa6b925458c4f"),
    Facebook_Login("7c1fcaff97e801b2c0353f60b0e0de79"),
    Facebook_Share("cd9e53b38bbf5d9d978e5db29b4445e4"),
    GameAnalytics("4a5255a3104afbbc3f781bb303d0a7a4"),
    TalkingData("f413b708aa0d78be3e7ca4081abfafde"),
    StarFavorSplash("3636ae5a22e15db537935c60f3c6c753"),
    AdmobMgr("6ae28e15814cbdc495ff643e12b4f98e"),
    MaxMgr("df023f32170f0bc728d995e675cba230"),
    OppoTrackMgr("13a760cf4d7d4a7239cfaef3390f2bd3"),
    InmobTrackMgr("f28b76128036c84935708ef4fd0b9f13"),
    MorePayMgr("f66fc340a3dc9cb56a5e57c913946594");
    /**
     * Fixed per constant and never changed after construction.
     */
    private final String key;

    EventTrack(String key) {
        this.key = key;
    }

    /**
     * Package-private, so only code in the notification package can read the key.
     */
    String getKey() {
        return this.key;
    }
}
