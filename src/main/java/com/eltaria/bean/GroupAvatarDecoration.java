/*
 * Adds no members, so it carries exactly the state of AvatarDecoration under its own type.
 */
package com.eltaria.bean;

public class GroupAvatarDecoration extends AvatarDecoration {
}
