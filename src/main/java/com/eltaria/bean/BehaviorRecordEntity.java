package com.eltaria.bean;

import java.io.Serializable;

/**
 * One ad slot of a batch ad request (RecBatchAd.list); nothing in the app reads its fields yet.
 */
public class BehaviorRecordEntity implements Serializable {
}
