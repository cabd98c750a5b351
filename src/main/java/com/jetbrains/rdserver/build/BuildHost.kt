package com.jetbrains.rdserver.build

/**
 * The backend's side of the client's build view; its log takes the faults of the build-event conversion
 * (`BackendBuildModelUtils.kt`).
 */
class BuildHost
