/*
 * Avatar authentication status, with ordinals FIRST 0, FAILED 1, SUCCESS 2.
 */
package com.eltaria.home.v9400

/**
 * 头像认证状态
 */
enum class AvatarAuthStatus {
    FIRST,
    FAILED,
    SUCCESS
}
