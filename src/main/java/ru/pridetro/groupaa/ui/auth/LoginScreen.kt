package ru.pridetro.groupaa.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import ru.pridetro.groupaa.R
import ru.pridetro.groupaa.ui.theme.Spacing

/** Вход по коду из письма: сначала email, затем код. */
@Composable
fun LoginScreen(onLoginSuccess: () -> Unit, model: LoginViewModel = hiltViewModel()) {
    val state by model.state.collectAsState()
    LaunchedEffect(state.loggedIn) { if (state.loggedIn) onLoginSuccess() }
    val busy = state.sendingCode || state.verifying

    Column(
        Modifier.fillMaxSize().padding(Spacing.lg),
        verticalArrangement = Arrangement.spacedBy(Spacing.md),
    ) {
        Text(
            stringResource(if (state.codeSent) R.string.login_code_title else R.string.login_title),
            style = MaterialTheme.typography.headlineSmall,
        )
        OutlinedTextField(
            value = state.email,
            onValueChange = model::onEmailChange,
            label = { Text(stringResource(R.string.login_email_label)) },
            singleLine = true,
            enabled = !busy,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth(),
        )
        if (state.codeSent) {
            OutlinedTextField(
                value = state.code,
                onValueChange = model::onCodeChange,
                label = { Text(stringResource(R.string.login_code_label)) },
                singleLine = true,
                enabled = !busy,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        state.error?.let {
            Text(it.ifBlank { stringResource(R.string.login_error_generic) }, color = MaterialTheme.colorScheme.error)
        }
        if (state.codeSent) {
            Button(onClick = model::verifyCode, enabled = !busy, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.login_code_confirm))
            }
            TextButton(onClick = model::requestCode, enabled = !busy) { Text(stringResource(R.string.login_code_resend)) }
        } else {
            Button(onClick = model::requestCode, enabled = !busy, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.login_send_code))
            }
        }
    }
}
