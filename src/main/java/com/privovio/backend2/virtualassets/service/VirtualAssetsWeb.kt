package com.privovio.backend2.virtualassets.service

/**
 * Virtual-assets api end point; nothing in the app calls one yet.
 */
interface VirtualAssetsWeb
