/*
 * Lets a grid adapter move an item and report its column count.
 */
package com.dorsalia.dynamicgrid;

public interface DynamicGridAdapterInterface {
    public void reorderItems(int originalPosition, int newPosition);
    public int getColumnCount();
}
