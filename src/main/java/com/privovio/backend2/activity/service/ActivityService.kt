package com.privovio.backend2.activity.service

/**
 * The activity endpoints; nothing in the app calls one yet.
 */
interface ActivityService
