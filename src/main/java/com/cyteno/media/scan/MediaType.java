/*
 * Adds nothing to BaseMediaType; it exposes that type under this package.
 */
package com.cyteno.media.scan;

import com.eltaria.BaseMediaType;

public class MediaType extends BaseMediaType {
}
