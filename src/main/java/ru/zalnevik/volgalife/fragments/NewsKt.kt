@file:JvmName("NewsKt")

package ru.zalnevik.volgalife.fragments

var currNews = 0
var flagEnd = false
var totalNews = 0
var categoryId = "5"
var countNews = "7"
var position = true
var hidebtnnewsmore = true
