package common.net.api

/** An API answer: its code (200 = success) and its data. */
class ApiResponse<T>(val code: Int, val data: T?)

/** One agreement: its type (1 privacy, 2 user, 7 SDK list, 8 detailed list) and its URL. */
class Protocol(val protocolType: Int, val protocolUrl: String)

/** The login token the API issues. */
class TokenData(val token: String)
