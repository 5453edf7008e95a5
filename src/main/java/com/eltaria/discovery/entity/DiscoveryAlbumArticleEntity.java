/*
 * Pairs an album with its articles as feed entities. The list starts empty rather than null unless
 * it is overwritten.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryAlbumArticleEntity implements Serializable {

    public DiscoveryAlbumEntity album;
    public List<DiscoveryDynamicEntity> list = new ArrayList<>();
}
