/*
 * Holds fixed composable lambdas (button labels, dialog titles and messages, card bodies and
 * icons, all with Portuguese text) as properties of nested singleton objects. Each one is built
 * once, when the object is first loaded, and the same instance is then handed out on every use.
 * Entries with a RowScope or ColumnScope receiver can only run inside a matching layout slot.
 * Entries with no receiver can fill any plain composable slot. No entry captures outside values;
 * the only thing they read is MaterialTheme, so a theme change restyles them without rebuilding
 * them.
 */
package com.example.configuradorcameras

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ViewList
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Outer holder with no state of its own; it only scopes UnifiedFratarAppKt.
 */
internal object ComposableSingletons {
    // Stateless composable lambdas shared by the UnifiedFratarApp screens.
    internal object UnifiedFratarAppKt {
        /**
         * The `() -> Unit` entries use composableLambdaInstance, whose fixed integer key the runtime
         * uses as the group identity; the false argument marks the lambda as not tracked, which
         * holds because no value is captured. RowScope and ColumnScope entries are plain composable
         * lambdas: a composableLambdaInstance cast to a function type with a receiver throws
         * ClassCastException when this object is initialized.
         */
        internal val updateNowLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Atualizar agora")
        }

        /**
         * None of the RowScope entries here uses its receiver. The receiver only limits where the
         * lambda may be invoked.
         */
        internal val updateLaterLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Depois")
        }

        /**
         * This is a title slot with no receiver, so it goes through composableLambdaInstance. Each
         * integer key in this object differs from every other key here.
         */
        internal val newVersionTitle: @Composable () -> Unit = composableLambdaInstance(
            -1768370255,
            false
        ) @Composable {
            // titleMedium is looked up from MaterialTheme during composition, not when the object
            // is built, so this shared instance follows the current theme.
            Text(
                text = "Nova versão disponível",
                style = MaterialTheme.typography.titleMedium
            )
        } as @Composable () -> Unit

        /**
         * Icon, then an 8dp gap, then the label. The icon has a null contentDescription, so the
         * adjacent text is what names the action.
         */
        internal val manageProjectsButtonContent: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.CloudSync, contentDescription = null)
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = "Gerenciar Projetos")
        }

        /**
         * Card body that puts an icon beside a title and a description. It ignores the outer
         * ColumnScope and builds its own Row.
         */
        internal val localDatabaseCardContent: @Composable ColumnScope.() -> Unit = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // This icon is sized explicitly at 32dp rather than left at Icon's 24dp default.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ViewList,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
                // weight(1f) comes from the enclosing Row's scope. It gives this column all the
                // width left after padding, icon and gap. On a 360dp-wide card that is 360 - 32 -
                // 32 - 12 = 284dp, so the long description wraps inside it instead of pushing the
                // icon aside.
                Column(Modifier.weight(1f)) {
                    Text(
                        text = "Visualizar Banco Local",
                        style = MaterialTheme.typography.titleMedium
                    )
                    // onSurfaceVariant with bodySmall marks this as secondary text under the
                    // titleMedium heading.
                    Text(
                        text = "Auditar projetos, pontos, eventos, fotos e mapas salvos no aparelho",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }

        /**
         * fillMaxSize together with centered arrangement and alignment places both texts in the
         * middle of whatever box the card gives this column.
         */
        internal val connectCameraCardContent: @Composable ColumnScope.() -> Unit = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "Conectar Camera", style = MaterialTheme.typography.titleLarge)
                // Fixed 8dp gap between title and subtitle. ccvSurveyCardContent repeats the same
                // layout, so keep the two in step when changing either.
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "Acesso direto ao configurador",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }

        /**
         * Same structure and spacing as connectCameraCardContent; only the texts differ.
         */
        internal val ccvSurveyCardContent: @Composable ColumnScope.() -> Unit = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "Pesquisa CCV", style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "Gerenciar pontos de pesquisa",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }

        /**
         * Back buttons use a 4dp gap, half the 8dp gap used in manageProjectsButtonContent.
         */
        internal val backButtonContent: @Composable RowScope.() -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = "Voltar")
        }

        internal val firmwareInfoOkLabel: @Composable RowScope.() -> Unit = {
            Text(text = "OK")
        }

        /**
         * Receiver-less dialog title, wrapped like the other titles; its body text is supplied
         * elsewhere.
         */
        internal val projectExportTitle: @Composable () -> Unit = composableLambdaInstance(
            -785637519,
            false
        ) @Composable {
            Text(text = "Exportação do Projeto")
        } as @Composable () -> Unit

        internal val deleteProjectContinueLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Continuar")
        }

        /**
         * Three separate entries show "Cancelar", each its own instance. Changing that wording
         * means editing all three.
         */
        internal val deleteProjectCancelLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        /**
         * Title of the first prompt in the project deletion. The message in
         * finalConfirmationMessage asks the user to confirm a second time.
         */
        internal val deleteProjectTitle: @Composable () -> Unit = composableLambdaInstance(
            -284392038,
            false
        ) @Composable {
            Text(text = "Apagar projeto local?")
        } as @Composable () -> Unit

        /**
         * Label for the irreversible action; its text says the deletion is definitive.
         */
        internal val deletePermanentlyLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Apagar definitivamente")
        }

        internal val finalConfirmationCancelLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        /**
         * Title for the second, final confirmation step.
         */
        internal val finalConfirmationTitle: @Composable () -> Unit = composableLambdaInstance(
            795150009,
            false
        ) @Composable {
            Text(text = "Confirmação final")
        } as @Composable () -> Unit

        /**
         * States that the action cannot be undone and that it removes both the local project and
         * its photos from the device.
         */
        internal val finalConfirmationMessage: @Composable () -> Unit = composableLambdaInstance(
            91287034,
            false
        ) @Composable {
            Text(text = "Esta ação não pode ser desfeita. Confirme novamente para apagar este projeto local e suas fotos do aparelho.")
        } as @Composable () -> Unit

        internal val installedLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Instalado")
        }

        internal val removedLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Retirado")
        }

        internal val batteryLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Bateria")
        }

        internal val noEventLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Sem evento")
        }

        /**
         * Same icon, gap and text pattern as backButtonContent, but the text names the point list
         * as the destination.
         */
        internal val pointListBackButtonContent: @Composable RowScope.() -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = "Lista de pontos")
        }

        internal val replaceInstallationImageLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Trocar imagem da instalação")
        }

        internal val localDatabaseBackButtonContent: @Composable RowScope.() -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = "Voltar")
        }

        internal val localDatabaseExportContinueLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Continuar")
        }

        /**
         * The fully qualified Modifier here is the same class as the imported one, so this entry
         * matches backButtonContent in layout.
         */
        internal val ccvModuleBackButtonContent: @Composable RowScope.() -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
            Text(text = "Voltar")
        }

        /**
         * Here the 4dp gap is end padding on the icon rather than a Spacer. The visible result is
         * the same gap before the text.
         */
        internal val addNewPointButtonContent: @Composable RowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp)
            )
            Text(text = "Adicionar Novo Ponto")
        }

        /**
         * The label and the placeholder below have no receiver, so both are wrapped with
         * composableLambdaInstance like the titles.
         */
        internal val pointNameOrCodeLabel: @Composable () -> Unit = composableLambdaInstance(
            -271492767,
            false
        ) @Composable {
            Text(text = "Nome ou código do ponto")
        } as @Composable () -> Unit

        /**
         * Shows only example text; nothing here supplies a value.
         */
        internal val pointNameOrCodePlaceholder: @Composable () -> Unit = composableLambdaInstance(
            2029164258,
            false
        ) @Composable {
            Text(text = "Ex.: AC0")
        } as @Composable () -> Unit

        internal val batteryReplacementLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Troca bateria")
        }

        internal val removalLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Retirada")
        }

        internal val reportOccurrenceLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Registrar ocorrência")
        }

        internal val closeLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Fechar")
        }

        /**
         * Receiver-less label; the same wrapping applies as for the other keyed entries.
         */
        internal val pointNameLabel: @Composable () -> Unit = composableLambdaInstance(
            -1173131555,
            false
        ) @Composable {
            Text(text = "Nome do Ponto")
        } as @Composable () -> Unit

        internal val locationLabel: @Composable () -> Unit = composableLambdaInstance(
            2126664724,
            false
        ) @Composable {
            Text(text = "Local")
        } as @Composable () -> Unit

        internal val localDatabaseExportCancelLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Cancelar")
        }

        internal val addLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Adicionar")
        }

        /**
         * Unlike most icons in this object, this one carries a contentDescription. Nothing else in
         * closeMapButtonContent names the action, so this text is what accessibility services
         * announce.
         */
        internal val closeMapIcon: @Composable () -> Unit = composableLambdaInstance(
            -226613423,
            false
        ) @Composable {
            // 8dp of padding on every side makes the 24dp default icon take up 40dp.
            Icon(
                Icons.Filled.Close,
                "Fechar mapa",
                modifier = Modifier.padding(8.dp)
            )
        } as @Composable () -> Unit

        /**
         * This must stay declared after closeMapIcon. Object properties are initialized in
         * declaration order, so if the two were swapped, content would read a field that is still
         * null when this instance is built.
         */
        internal val closeMapButtonContent: @Composable () -> Unit = composableLambdaInstance(
            -1345951476,
            false
        ) @Composable {
            // Passes closeMapIcon directly as the content slot, so both share one instance. In
            // Material 3, tonalElevation of 2dp tints the surface color, setting it apart from
            // what lies behind.
            Surface(
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surface,
                tonalElevation = 2.dp,
                content = closeMapIcon
            )
        } as @Composable () -> Unit

        /**
         * maxLines = 1 keeps this label on one line, unlike batteryReplacementLabel. Text that
         * does not fit is clipped by Text's default overflow instead of wrapping.
         */
        internal val mapBatteryReplacementLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = "Troca bateria",
                maxLines = 1
            )
        }

        internal val mapRemovalLabel: @Composable RowScope.() -> Unit = {
            Text(
                text = "Retirada",
                maxLines = 1
            )
        }

        /**
         * Unlike the two entries above, this label sets no maxLines, so it can wrap.
         */
        internal val mapReportOccurrenceLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Registrar ocorrência")
        }

        internal val mapCloseLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Fechar")
        }

        /**
         * This has the same "Principal" label as mainLabel; each use keeps its own instance.
         */
        internal val secondMainLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Principal")
        }

        internal val mainLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Principal")
        }

        /**
         * Icon-only content with a contentDescription. Having no receiver, it can fill a slot that
         * is not a Row.
         */
        internal val myLocationIcon: @Composable () -> Unit = composableLambdaInstance(
            -1746770675,
            false
        ) @Composable {
            Icon(
                Icons.Filled.MyLocation,
                "Ir para minha localização"
            )
        } as @Composable () -> Unit

        /**
         * Same as ccvModuleBackButtonContent, including the fully qualified Modifier. Each keeps
         * its own instance.
         */
        internal val mapBackButtonContent: @Composable RowScope.() -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
            Text(text = "Voltar")
        }

        internal val doneLabel: @Composable RowScope.() -> Unit = {
            Text(text = "Concluído")
        }

        /**
         * firmwareInfoOkLabel, this entry and exportResultOkLabel all show "OK" as separate
         * instances.
         */
        internal val statusOkLabel: @Composable RowScope.() -> Unit = {
            Text(text = "OK")
        }

        /**
         * This title is for exporting the whole local database, as opposed to the single-project
         * export titled by projectExportTitle.
         */
        internal val localDatabaseExportTitle: @Composable () -> Unit = composableLambdaInstance(
            1059162597,
            false
        ) @Composable {
            Text(text = "Exportação do Banco Local")
        } as @Composable () -> Unit

        internal val exportResultOkLabel: @Composable RowScope.() -> Unit = {
            Text(text = "OK")
        }

        /**
         * Receiver-less dialog title that pairs with exportResultOkLabel above as the dialog's
         * confirm text.
         */
        internal val exportResultTitle: @Composable () -> Unit = composableLambdaInstance(
            83844780,
            false
        ) @Composable {
            Text(text = "Resultado da Exportação")
        } as @Composable () -> Unit
    }
}
