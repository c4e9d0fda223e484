/*
 * Permission name strings prefixed with the app's package, kept as constants for code to
 * reference.
 */
package pk.com.renrovio.uwatch;

public final class Manifest {

	public static final class permission {

		public static final String C2D_MESSAGE="pk.com.renrovio.uwatch.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE="pk.com.renrovio.uwatch.maps.permission.MAPS_RECEIVE";
	}
}
