/*
 * Stands for Play services' activity-recognition request (parcel type; nothing reads its fields).
 */
package com.google.android.gms.internal;

public final class nl
{
}
