/*
 * Stands for Play services' place query options (parcel type; nothing reads its fields).
 */
package com.google.android.gms.internal;

public final class nq
{
}
