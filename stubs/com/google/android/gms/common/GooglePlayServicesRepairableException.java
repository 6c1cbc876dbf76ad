// Stand-in for Google Play services: thrown where they need the user to repair them.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
