package com.privovio.backend2.virtualassets.service

/**
 * The virtual-assets endpoints; nothing in the app calls one yet.
 */
interface VirtualAssetsService
