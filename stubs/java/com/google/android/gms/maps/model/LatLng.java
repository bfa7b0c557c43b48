/*
 * Stands for Play services' maps LatLng (parcel type; nothing reads its fields).
 */
package com.google.android.gms.maps.model;

public final class LatLng
{
}
