package io.rong.push;

/**
 * Stand-in for RongCloud's push channels.
 */
public enum PushType {
    RONG("RONG"),
    HUAWEI("HW"),
    XIAOMI("MI"),
    GOOGLE_FCM("FCM"),
    MEIZU("MEIZU"),
    VIVO("VIVO"),
    OPPO("OPPO"),
    UNKNOWN("UNKNOWN");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The type with this name (as getName gives it), RONG for null, else UNKNOWN. */
    public static PushType getType(String name) {
        if (name == null) {
            return RONG;
        }
        for (PushType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
