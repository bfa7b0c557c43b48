/*
 * Stands for Play services' place-updates-by-intent request (parcel type; nothing reads its fields).
 */
package com.google.android.gms.internal;

public final class ny
{
}
