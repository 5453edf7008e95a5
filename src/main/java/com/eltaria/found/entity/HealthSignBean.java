package com.eltaria.found.entity;

import java.io.Serializable;

/**
 * The health sign-in page data; published by FoundViewModel. No code in the tree reads its fields yet.
 */
public class HealthSignBean implements Serializable {
}
