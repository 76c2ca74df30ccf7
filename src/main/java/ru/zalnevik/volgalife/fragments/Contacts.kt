package ru.zalnevik.volgalife.fragments

const val SAVED_JSON_CONTACTS = "" // переменная для сохранения json
var savedJSONContacts: String? = null //для сохранения json-а при неудачном запросе
