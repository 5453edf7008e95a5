/*
 * Holds a list of albums, which starts as an empty list.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryAlbumListEntity implements Serializable {

    public List<DiscoveryAlbumEntity> list = new ArrayList<>();
}
