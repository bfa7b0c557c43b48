/*
 * Stands for Play services' places request parameters (parcel type; nothing reads its fields).
 */
package com.google.android.gms.internal;

public final class oh
{
}
