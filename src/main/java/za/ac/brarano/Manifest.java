package za.ac.brarano;

/**
 * Permission name strings for the app, kept as constants under Manifest.permission.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive remote notifications from Google Play Services
         */
        public static final String C2D_MESSAGE="za.ac.brarano.android.permission.C2D_MESSAGE";
        /**
         * Permission to use the MAPS API
         */
        public static final String MAPS_RECEIVE="za.ac.brarano.permission.MAPS_RECEIVE";
    }
}
