/*
 * Serializable holder pairing quick greeting text with an optional custom face name; both fields
 * are mutable and may be null.
 */
package com.eltaria.bean

import java.io.Serializable

class C2CQuickGreetingBean : Serializable {
    var quickText: String? = null
    var customFaceName: String? = null

    constructor() {}

    constructor(quickText: String?) {
        this.quickText = quickText
    }

    constructor(quickText: String?, customFaceName: String?) {
        this.quickText = quickText
        this.customFaceName = customFaceName
    }
}
