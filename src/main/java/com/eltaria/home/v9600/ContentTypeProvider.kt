package com.eltaria.home.v9600

class ContentTypeProvider(
    private val items: List<Any>
) : Function1<Int, Any?> {
    // No content type is given; the item is still read by index.
    override fun invoke(index: Int): Any? {
        // Kept so an out-of-range index still throws, matching the key lookup.
        items[index]
        return null
    }
}
