/*
 * Stands for Play services' maps LatLngBounds (parcel type; nothing reads its fields).
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds
{
}
