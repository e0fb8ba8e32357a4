/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.syvozo.livewallpaper.watsonlite;

class ReservedPlaceholder {
}
