package com.jetbrains.intellij.datalore.actions.publishing.handlers

/** The upload request returned nothing. */
class UploadFailedException : RuntimeException()

/** The update or the status request returned nothing. */
class NotebookUpdateException : RuntimeException()

/** The notebook status could not be read. */
class GetMetaException : RuntimeException()
