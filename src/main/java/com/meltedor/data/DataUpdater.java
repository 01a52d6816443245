/*
 * Declares an empty public class with no fields or methods.
 */
package com.meltedor.data;

public class DataUpdater
{
}
