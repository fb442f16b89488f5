/*
 * Declares an empty class with no fields or methods.
 */
package com.cydelix.jetpark;

public class Globals 
{
}
