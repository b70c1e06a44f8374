package com.privovio.backend2.activity.service

/**
 * Activity api end point; nothing in the app calls one yet.
 */
interface ActivityWeb
