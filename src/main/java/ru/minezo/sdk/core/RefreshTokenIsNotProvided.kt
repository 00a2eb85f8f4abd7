/*
 * The failure of AuthService.refreshToken when the TokenProvider holds no refresh token.
 */
package ru.minezo.sdk.core

class RefreshTokenIsNotProvided : Exception("No refresh token is stored")
