package com.jetbrains.thinclient.welcomeScreen

/** The client's welcome screen tab factory; the first commit holds only its name, which the app extension filter compares. */
class ThinClientWelcomeTabFactory
