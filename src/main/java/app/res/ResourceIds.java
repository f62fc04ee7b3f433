package app.res;

/** Resource ids under the names the vault code uses; each points at R. */
public class ResourceIds {

    public static final class Strings {
    }

    public static final class Ids {
    }

    public static final class Layouts {
    }

    public static final class DrawableId {
    }

    public static final class Colors {
    }

    public static final class IdRes {
    }

    public static final class string {
    }

    public static final class id {
    }

    public static final class layout {
    }

    public static final class drawable {
    }

    public static final class color {
    }
}
