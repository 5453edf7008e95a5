/*
 * Public fields: cateId starts as an empty mutable list, and the two ids start null.
 */
package com.eltaria.gallery.bean;

import java.util.ArrayList;
import java.util.List;

public class PushAlbumRequest {
    public List<String> cateId = new ArrayList<>();
    public String familyId;
    public String picId;
}
