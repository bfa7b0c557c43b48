/*
 * Stands for Play services' place filter (parcel type; nothing reads its fields).
 */
package com.google.android.gms.internal;

public final class nu
{
}
