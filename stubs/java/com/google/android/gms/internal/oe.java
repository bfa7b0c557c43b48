/*
 * Stands for Play services' nearby-places query (parcel type; nothing reads its fields).
 */
package com.google.android.gms.internal;

public final class oe
{
}
