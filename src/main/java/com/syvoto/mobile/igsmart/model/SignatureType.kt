package com.syvoto.mobile.igsmart.model

/**
 * Класс-перечисление типов цифровых подписей
 */
sealed class SignatureType {

    /**
     * Sealed, so a when over these two objects needs no else branch.
     */
    object PAdES: SignatureType()
    object CAdES: SignatureType()

}
