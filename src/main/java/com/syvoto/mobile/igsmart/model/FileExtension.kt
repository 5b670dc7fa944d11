package com.syvoto.mobile.igsmart.model

/**
 * Sealed class representing accepted file-types
 *
 * @property extension actual file extension (e.g. pdf)
 * @property dottedExtension file extension with "." before it (e.g. .pdf)
 */
sealed class FileExtension(
    val extension: String,
    val dottedExtension: String,
) {
    /**
     * dottedExtension must stay "." + extension when adding a type.
     */
    object PDF : FileExtension("pdf", ".pdf")
    object P7M : FileExtension("p7m", ".p7m")
}
