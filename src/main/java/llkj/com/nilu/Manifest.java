/*
 * Holds the package-scoped permission names for C2D and JPush messages as string constants.
 */
package llkj.com.nilu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "llkj.com.nilu.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "llkj.com.nilu.permission.JPUSH_MESSAGE";
    }
}
