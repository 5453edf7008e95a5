package com.eltaria.bean;

import java.io.Serializable;

/**
 * One PK purchase option of the follower page (UserFollowerInfoBean.config). No code in the tree reads its fields yet.
 */
public class BuyPkConfigBean implements Serializable {
}
