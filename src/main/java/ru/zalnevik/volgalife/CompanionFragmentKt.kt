package ru.zalnevik.volgalife

var nocontent: Boolean = true
