package com.intellij.python.endpoints

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

/**
 * A class for endpoints handlers, which are: View functions for Flask, Endpoint functions for FastAPI, View/APIView subclasses for Django
 */
data class HttpEndpointHandler(val pointer: SmartPsiElementPointer<PsiElement>?,
                               val path: String,
                               val httpMethods: List<String>)
