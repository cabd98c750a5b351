package com.jetbrains.thinclient.connection

/** How a guest's connection to a session ended: the [code] it exits with. */
enum class ConnectionCode(val code: Int) {
  UNAVAILABLE(1),
  FAILED_CONNECT(2),
  NEEDS_RETRY(3),
  NEEDS_CONNECT_BACK(4),
  GUEST_LIMIT_REACHED(5),
  GUEST_LIMIT_REACHED_LEGACY(6),
  NO_RETRIES_LEFT(7),
  USE_RECENT_SESSION(8),
  CONNECTION_DECLINED(9),
  FREE_SESSION_ENDED(10),
  KICKED_BY_HOST(11),
  SESSION_ENDED_BY_HOST(12),
  CWM_HOST_EXITING(13),
  CWM_SYNC_ERROR(14),
  NETWORK_ERROR(15),
  OTHER_CONTROLLER_LAUNCHED(16),
  TWO_CLIENTS_DIFFERENT_NEW_UI(17),
  LAUNCHED_IN_OTHER_PROCESS(18);

  val exitCode: Int get() = code
}

/** The starter's name for the exit codes. */
typealias ErrorCode = ConnectionCode
