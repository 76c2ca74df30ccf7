@file:JvmName("TransportKt")

package ru.zalnevik.volgalife.fragments

const val SAVED_JSON_BUS = ""

var savedJSONBus: String? = null
