/*
 * Stands for Play services' LocationRequest (parcel type; nothing reads its fields).
 */
package com.google.android.gms.location;

public final class LocationRequest
{
}
